package app.file.loader;

import loader.LoadOptions;
import loader.ModelLoader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

import java.io.File;

public class FileModelLoader implements ModelLoader<File, File> {
    @Override
    public boolean handles(@NonNull File file, @NonNull LoadOptions options) {
        return true; // 仅处理 File 类型的数据
    }

    /**
     * Width, height and options are ignored; the fetcher is built from the file alone.
     */
    @Override
    public Resource<File> buildLoadData(@NonNull File file, int width, int height, @NonNull LoadOptions options) {
        return new FileFetcher(file);
    }
}
