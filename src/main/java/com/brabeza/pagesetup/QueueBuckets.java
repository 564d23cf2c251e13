/*
 * Prepares one empty LinkedList per StatusColumn ordinal from 0 through RESOURCE's, so list i
 * matches ordinal i.
 */
package com.brabeza.pagesetup;

import java.util.ArrayList;
import java.util.LinkedList;

public class QueueBuckets {

    private ArrayList buckets;
    final Settings owner;

	public QueueBuckets(Settings owner) {
        boolean flag = Settings.abortLoops;
        this.owner = owner;
        buckets = new ArrayList();

        int max = StatusColumn.RESOURCE.ordinal() + 1;

        buckets.ensureCapacity(max);

        int i = 0;

        while (i < max) {
            buckets.add(i, new LinkedList());
            ++i;
            // With Settings.abortLoops set, only the list at index 0 is created.
            if (flag) {
                break;
            }
        }
    }
}
