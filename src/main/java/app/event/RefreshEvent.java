/*
 * No members; its type alone identifies what an instance means.
 */
package app.event;

public class RefreshEvent {

}
