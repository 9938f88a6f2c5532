/*
 * Callback interface with one method that receives an integer type and a string payload.
 */
package com.bridato.shortvideo.pay.interfaces;

public interface OnRequestListener {
    void onCallback(int type, String data);
}
