/*
 * Reads a named asset as text through the context's AssetManager and returns it as one string.
 */
package app.common;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class AssetReader {
    public static String readAsset(Context context, String filename) {
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                assetManager.open(filename)))) {
            String line;
            while ((line = bf.readLine()) != null) {
                // readLine strips line breaks, so lines are joined with no separator: an asset
                // holding "a\nb" comes back as "ab".
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            // A failure to open or read prints the stack trace and returns whatever was read so
            // far, possibly an empty string, instead of throwing.
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
}
