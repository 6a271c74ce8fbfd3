/*
 * image-compressv3: the JNI library that SmartSearchAR loads to compress one captured preview
 * frame (the 320x240 luminance plane, 76,800 bytes) before it is sent to the recognition server.
 *
 * Format (MODE_COMPRESS_V2 of Defines: 4-bit luminance with run-length coding):
 *   byte 0      mode, 2
 *   bytes 1-2   width, little endian
 *   bytes 3-4   height, little endian
 *   then runs   one byte each: high nibble = run length - 1 (1..16 pixels),
 *               low nibble = luminance >> 4; a run never crosses the end of a row.
 * A decoder expands each run back to (value << 4 | 8) for every pixel of the run.
 */
#include <jni.h>
#include <stdlib.h>

#define WIDTH  320
#define HEIGHT 240

JNIEXPORT jbyteArray JNICALL
Java_com_cynetix_smartsearch_SmartSearchAR_ImageCompressV3(JNIEnv *env, jobject self, jbyteArray yBuf)
{
    jsize len = (*env)->GetArrayLength(env, yBuf);
    int height = len / WIDTH < HEIGHT ? len / WIDTH : HEIGHT;
    jbyte *in = (*env)->GetByteArrayElements(env, yBuf, NULL);
    unsigned char *out = malloc(5 + (size_t)WIDTH * height);
    int n = 0, x, y;

    out[n++] = 2;
    out[n++] = WIDTH & 0xff;
    out[n++] = WIDTH >> 8;
    out[n++] = height & 0xff;
    out[n++] = height >> 8;
    for (y = 0; y < height; y++) {
        const unsigned char *row = (const unsigned char *)in + y * WIDTH;
        x = 0;
        while (x < WIDTH) {
            int v = row[x] >> 4, run = 1;
            while (x + run < WIDTH && run < 16 && (row[x + run] >> 4) == v)
                run++;
            out[n++] = (unsigned char)(((run - 1) << 4) | v);
            x += run;
        }
    }
    (*env)->ReleaseByteArrayElements(env, yBuf, in, JNI_ABORT);

    jbyteArray result = (*env)->NewByteArray(env, n);
    (*env)->SetByteArrayRegion(env, result, 0, n, (const jbyte *)out);
    free(out);
    return result;
}
