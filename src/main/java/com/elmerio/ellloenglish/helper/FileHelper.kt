package com.elmerio.ellloenglish.helper

import android.content.Context
import android.os.Environment
import com.app.module.data.utils.getDatabaseName
import java.io.File

/**
 * Class for managing files
 */
object FileHelper {
    /**
     * Return path of directory
     *
     * @param context
     * @return path of directory
     */
    private fun dirPath(context: Context): String {
        return getFileDir(context)!!.path
    }

    /**
     * Return the name of a file from its URL or path
     */
    fun fileName(url: String): String = url.substringAfterLast('/')

    /**
     * Return the path that a downloaded file of this URL has
     */
    fun filePath(context: Context, url: String): String = dirPath(context) + "/" + fileName(url)

    /**
     * Return true if the file of this URL was downloaded
     */
    fun fileExists(context: Context, url: String): Boolean = File(filePath(context, url)).exists()

    /**
     * Delete Cache Area
     *
     * @param context
     * @return true if deleted successfully else false
     */
    fun deleteCache(context: Context): Boolean {
        return deleteDir(File(dirPath(context)))
    }

    /**
     * Delete database
     *
     * @param context
     * @return true if deleted successfully else false
     */
    fun deleteDatabase(context: Context): Boolean {
        return context.deleteDatabase(getDatabaseName(context))
    }

    /**
     * Delete directory
     *
     * @param dir directory
     * @return Returns whether the directory was successfully deleted
     */
    private fun deleteDir(dir: File?): Boolean {
        if (dir != null && dir.isDirectory) {
            val children = dir.list()
            if (children != null) {
                for (i in children.indices) {
                    val success = deleteDir(File(dir, children[i]))
                    if (!success) {
                        return false
                    }
                }
            }
        } else if (dir != null && dir.isFile) {
            return dir.delete()
        } else {
            return false
        }
        return dir.delete()
    }

    /**
     * Return a file object of the app's data file directory<br></br>
     * If you have external storage,<br></br> return external data file directory.<br></br>
     * If external storage unavailable,<br></br> get internal storage data file directory<br></br>
     * If directory does not exist in the specified path ，create directory;
     *
     * @param context
     * @return A file object of storage
     */
    fun getFileDir(context: Context): File? {
        val state = Environment.getExternalStorageState()
        val fileDir = if (Environment.MEDIA_MOUNTED == state) {
            context.getExternalFilesDir(null)
        } else {
            context.filesDir
        }
        //if directory does not exist，create one
        if (fileDir != null && !fileDir.exists()) {
            fileDir.mkdir()
        }
        return fileDir
    }
}
