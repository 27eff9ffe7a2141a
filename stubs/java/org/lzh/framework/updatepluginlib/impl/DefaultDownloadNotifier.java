// Stand-in for UpdatePlugin's DefaultDownloadNotifier: a marker; the download runs without a dialog.
package org.lzh.framework.updatepluginlib.impl;

public class DefaultDownloadNotifier {
}
