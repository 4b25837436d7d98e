package com.example.cnplazacom.ptp.model;

/**
 * A picture object on the PTP camera; the album saves it under filename.
 */
public class ObjectInfo {
    public String filename;
}
