package com.brabeza.pagesetup;

import java.util.ArrayList;

/**
 * The items recorded at one time; PeriodGrouper keeps the larger of two entries in a period.
 */
public class Entry extends ArrayList<Object> {
}
