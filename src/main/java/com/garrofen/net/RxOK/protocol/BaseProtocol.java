/*
 * Generic contract for an object that runs its protocol and returns a result of type T.
 */
package com.garrofen.net.RxOK.protocol;

public interface BaseProtocol <T> {
    T startProtocol();
}
