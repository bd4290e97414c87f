/*
 * Empty class with no fields or methods, so an instance carries no data beyond its type.
 */
package cn.lansatec.libproject.event;

public class FaceFailEvent {
}
