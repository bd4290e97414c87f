/*
 * Holds one int, fixed by the constructor and read through getValue.
 */
package app.event;

public class IntHolder {

    private int value = 0;

    public IntHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

}
