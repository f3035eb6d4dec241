// Stand-in for Expo FileSystem's FileSystemWatcher (only its class is used).
package expo.modules.filesystem

class FileSystemWatcher
