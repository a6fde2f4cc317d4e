package app.file.loader;

import com.bumptech.glide.load.resource.SimpleResource;

import java.io.File;

/**
 * Resource for File models; the base class receives the file unchanged.
 */
public class FileResource extends SimpleResource<File> {
    public FileResource(File file) {
        super(file);
    }
}
