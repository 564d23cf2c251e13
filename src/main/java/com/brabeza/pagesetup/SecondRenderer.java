package com.brabeza.pagesetup;

/**
 * Renders the second table's id and status columns as the first table's.
 */
class SecondRenderer extends FirstRenderer {
}
