// Stand-in for Expo ImagePicker's ImagePickerOptions (only its class is used).
package expo.modules.imagepicker

class ImagePickerOptions
