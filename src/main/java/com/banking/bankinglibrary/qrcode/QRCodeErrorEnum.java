package com.banking.bankinglibrary.qrcode;

/**
 * Errors of the QR code reader.
 */
public enum QRCodeErrorEnum {
    CAMERA_ERROR,
    DECODE_ERROR
}
