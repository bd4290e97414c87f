/*
 * Mutable box for one boolean, held in the public flag field.
 */
package app.event;

public class BooleanHolder {

    public boolean flag;

    public BooleanHolder(boolean flag) {
        this.flag = flag;
    }
}
