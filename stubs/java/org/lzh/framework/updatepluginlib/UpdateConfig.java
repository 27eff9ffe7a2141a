// Stand-in for UpdatePlugin's UpdateConfig: the one global update setup UpdateBuilder reads.
package org.lzh.framework.updatepluginlib;

import org.lzh.framework.updatepluginlib.base.CheckNotifier;
import org.lzh.framework.updatepluginlib.base.UpdateParser;
import org.lzh.framework.updatepluginlib.base.UpdateStrategy;
import org.lzh.framework.updatepluginlib.impl.DefaultDownloadNotifier;
import org.lzh.framework.updatepluginlib.impl.DefaultInstallNotifier;

public class UpdateConfig {
    private static final UpdateConfig CONFIG = new UpdateConfig();
    String url;
    UpdateParser parser;
    CheckNotifier checkNotifier;

    public static UpdateConfig getConfig() {
        return CONFIG;
    }

    public UpdateConfig setUrl(String url) {
        this.url = url;
        return this;
    }

    public UpdateConfig setUpdateParser(UpdateParser parser) {
        this.parser = parser;
        return this;
    }

    // The app's strategy always shows the dialog and installs only on the user's word, as check does.
    public UpdateConfig setUpdateStrategy(UpdateStrategy strategy) {
        return this;
    }

    public UpdateConfig setCheckNotifier(CheckNotifier checkNotifier) {
        this.checkNotifier = checkNotifier;
        return this;
    }

    /**
     * Ignored here, while UpdatePlugin keeps this notifier for the download.
     */
    public UpdateConfig setDownloadNotifier(DefaultDownloadNotifier notifier) {
        return this;
    }

    public UpdateConfig setInstallNotifier(DefaultInstallNotifier notifier) {
        return this;
    }
}
