/*
 * Common Serializable base for the app's data beans, with a fixed serialVersionUID of 1.
 */
package com.fenneren.mediatiohost.base;

import java.io.Serializable;

public class Sbean implements Serializable {
    static final long serialVersionUID = 1l;

}
