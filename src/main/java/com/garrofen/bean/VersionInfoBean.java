/*
 * Adapts the server's version JSON to the update plugin's Update model. Each setter takes a server
 * field name and forwards it to the matching Update setter; for example, versionNumber becomes the
 * version code.
 */
package com.garrofen.bean;

import org.lzh.framework.updatepluginlib.model.Update;

/**
 * 版本信息（/engineer/app/version），字段对应到更新插件的Update（forced、ignore沿用Update的）
 */
public class VersionInfoBean extends Update {

    public void setDescription(String description) {
        setUpdateContent(description);
    }

    public void setDownloadUrl(String downloadUrl) {
        setUpdateUrl(downloadUrl);
    }

    public void setVersionDisplay(String versionDisplay) {
        setVersionName(versionDisplay);
    }

    public void setVersionNumber(int versionNumber) {
        setVersionCode(versionNumber);
    }
}
