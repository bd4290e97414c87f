/*
 * Carries a single int position that is fixed when the object is built.
 */
package app.event;

public class PositionHolder {

    private int position;

    public PositionHolder(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

}
