#include <jni.h>
#include <android/bitmap.h>

JNIEXPORT void JNICALL Java_com_selmeria_libs_blur_StackNative_blurBitmap(JNIEnv* env, jclass clazz, jobject bitmap, jint radius) {
}
