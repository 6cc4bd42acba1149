/*
 * Pairs two strings, oldStr and newStr, with no behaviour.
 */
package com.renvizo.cyh.bean;

public class ConvHtmBean {

    public String oldStr;
    public String newStr;
}
