/*
 * Stand-in for the photo filter library's native part, libNativeImageProcessor: the per-pixel
 * work of com.zomato.photofilters.imageprocessors.NativeImageProcessor, on ARGB pixels in place.
 * Built by the Maven build with gcc, for the machine it runs on.
 */
#include <jni.h>

static int clamp(float value) {
    return value < 0 ? 0 : value > 255 ? 255 : (int) value;
}

JNIEXPORT void JNICALL
Java_com_zomato_photofilters_imageprocessors_NativeImageProcessor_applyColorMatrix(
        JNIEnv *env, jclass cls, jintArray pixelArray, jfloatArray matrixArray) {
    jsize count = (*env)->GetArrayLength(env, pixelArray);
    jint *pixels = (*env)->GetIntArrayElements(env, pixelArray, NULL);
    jfloat *m = (*env)->GetFloatArrayElements(env, matrixArray, NULL);
    for (jsize i = 0; i < count; i++) {
        unsigned int p = (unsigned int) pixels[i];
        float c[4] = {(p >> 16) & 0xff, (p >> 8) & 0xff, p & 0xff, p >> 24};
        int out[4];
        for (int row = 0; row < 4; row++) {
            const jfloat *r = m + row * 5;
            out[row] = clamp(r[0] * c[0] + r[1] * c[1] + r[2] * c[2] + r[3] * c[3] + r[4]);
        }
        pixels[i] = (jint) (((unsigned int) out[3] << 24) | (out[0] << 16) | (out[1] << 8) | out[2]);
    }
    (*env)->ReleaseFloatArrayElements(env, matrixArray, m, JNI_ABORT);
    (*env)->ReleaseIntArrayElements(env, pixelArray, pixels, 0);
}

JNIEXPORT void JNICALL
Java_com_zomato_photofilters_imageprocessors_NativeImageProcessor_applyVignette(
        JNIEnv *env, jclass cls, jintArray pixelArray, jint width, jint height, jint alpha) {
    jint *pixels = (*env)->GetIntArrayElements(env, pixelArray, NULL);
    float cx = (width - 1) / 2.0f, cy = (height - 1) / 2.0f;
    float corner = cx * cx + cy * cy;
    float strength = alpha / 255.0f;
    for (jint y = 0; y < height; y++) {
        for (jint x = 0; x < width; x++) {
            /* squared distance from the centre, 0 there and 1 at the corners */
            float d = corner > 0 ? ((x - cx) * (x - cx) + (y - cy) * (y - cy)) / corner : 0;
            float keep = 1 - strength * d;
            unsigned int p = (unsigned int) pixels[y * width + x];
            int r = clamp(((p >> 16) & 0xff) * keep);
            int g = clamp(((p >> 8) & 0xff) * keep);
            int b = clamp((p & 0xff) * keep);
            pixels[y * width + x] = (jint) ((p & 0xff000000u) | (r << 16) | (g << 8) | b);
        }
    }
    (*env)->ReleaseIntArrayElements(env, pixelArray, pixels, 0);
}
