package com.brabeza.pagesetup;

/**
 * Tells the user the state of the licence check.
 */
class LicenseCheck {

    /**
     * @param state 1 no config file, 2 invalid key, 3 expired, 4 corrupt, 7 limited
     * @return whether to go on: never, as every state it is handed is a refusal
     */
    static boolean report(int state) {
        String text;
        // Any state other than 1 to 4, such as 7, is reported as limited.
        switch (state) {
            case 1:
                text = "No licence file was found.";
                break;
            case 2:
                text = "The licence key is not valid.";
                break;
            case 3:
                text = "The licence has expired.";
                break;
            case 4:
                text = "The licence file is corrupt.";
                break;
            default:
                text = "The licence is limited.";
                break;
        }
        // The dialog is modal, so the caller waits until the user closes it.
        Messages.showMessage(Messages.WARNING, text);
        return false;
    }
}
