// Stand-in for UpdatePlugin's DefaultInstallNotifier: a marker; the file goes straight to the installer.
package org.lzh.framework.updatepluginlib.impl;

public class DefaultInstallNotifier {
}
