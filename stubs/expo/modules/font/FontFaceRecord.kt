// Stand-in for Expo Font's FontFaceRecord and RenderToImageOptions (only their classes are used).
package expo.modules.font

class FontFaceRecord

class RenderToImageOptions
