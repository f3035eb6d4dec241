// Stand-in for Expo ImageManipulator's types (only their classes are used).
package expo.modules.imagemanipulator

class CropRect

class FlipType

class ImageLoadOptions

class ImageManipulatorContext

class ImageRef

class ManipulateOptions

class ResizeOptions
