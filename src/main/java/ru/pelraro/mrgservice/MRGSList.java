/*
 * A plain ArrayList of any values, which MRGSJson builds for JSON arrays.
 */
package ru.pelraro.mrgservice;

import java.util.ArrayList;

public class MRGSList extends ArrayList<Object> {
    private static final long serialVersionUID = 1L;
}
