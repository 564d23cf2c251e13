/*
 * Runnable whose run asks App to reload the owner's current target.
 */
package com.brabeza.pagesetup;

class DeferredTask implements Runnable {
    final TaskOwner owner;

	DeferredTask(TaskOwner owner) {
        super();
        this.owner = owner;
    }

    public void run() {
        App.reload(owner.target);
    }
}
