/*
 * Native library "scan" for com.telrovo.jni.ManageFile: scanPackage(String folder) walks the
 * folder and its subfolders and calls the object's onFoundFile(String) with the full path of each
 * file whose name ends in ".apk".
 */
#include <jni.h>
#include <dirent.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>

static int ends_with_apk(const char *name)
{
	size_t len = strlen(name);
	return len >= 4 && strcmp(name + len - 4, ".apk") == 0;
}

static void walk(JNIEnv *env, jobject thiz, jmethodID onFoundFile, const char *folder)
{
	DIR *dir = opendir(folder);
	struct dirent *entry;
	if (dir == NULL) {
		return;
	}
	while ((entry = readdir(dir)) != NULL) {
		struct stat st;
		char *path;
		if (strcmp(entry->d_name, ".") == 0 || strcmp(entry->d_name, "..") == 0) {
			continue;
		}
		path = malloc(strlen(folder) + strlen(entry->d_name) + 2);
		if (path == NULL) {
			break;
		}
		strcpy(path, folder);
		if (path[strlen(path) - 1] != '/') {
			strcat(path, "/");
		}
		strcat(path, entry->d_name);
		if (lstat(path, &st) == 0) {
			if (S_ISDIR(st.st_mode)) {
				walk(env, thiz, onFoundFile, path);
			} else if (S_ISREG(st.st_mode) && ends_with_apk(entry->d_name)) {
				jstring jpath = (*env)->NewStringUTF(env, path);
				(*env)->CallVoidMethod(env, thiz, onFoundFile, jpath);
				(*env)->DeleteLocalRef(env, jpath);
			}
		}
		free(path);
		if ((*env)->ExceptionCheck(env)) {
			break;
		}
	}
	closedir(dir);
}

JNIEXPORT void JNICALL Java_com_telrovo_jni_ManageFile_scanPackage(JNIEnv *env, jobject thiz, jstring folder)
{
	jclass cls = (*env)->GetObjectClass(env, thiz);
	jmethodID onFoundFile = (*env)->GetMethodID(env, cls, "onFoundFile", "(Ljava/lang/String;)V");
	const char *path;
	if (onFoundFile == NULL || folder == NULL) {
		return;
	}
	path = (*env)->GetStringUTFChars(env, folder, NULL);
	if (path == NULL) {
		return;
	}
	walk(env, thiz, onFoundFile, path);
	(*env)->ReleaseStringUTFChars(env, folder, path);
}
