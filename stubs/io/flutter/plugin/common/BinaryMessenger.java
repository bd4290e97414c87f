/* Stand-in for Flutter's BinaryMessenger (Flutter's own repository, not reachable here): the link to the Dart side, which this project does not hold. */
package io.flutter.plugin.common;

public interface BinaryMessenger {
}
