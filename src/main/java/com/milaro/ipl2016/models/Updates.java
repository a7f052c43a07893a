/*
 * Holds two int fields, appUpdate and dataUpdate, each defaulting to zero.
 */
package com.milaro.ipl2016.models;

public class Updates
{
    public int appUpdate;
    public int dataUpdate;
}
