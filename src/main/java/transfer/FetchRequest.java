/*
 * Holds an upload's URL, headers, form fields and file parts for UploadManager to turn into a
 * POST. Headers and fields sit in insertion-ordered maps, so they are sent in the order they were
 * added, and a repeated name replaces the earlier value in place. Files go into a list, so parts
 * with the same name are all kept. The getters return the live collections, not copies.
 */
package transfer;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A file upload request: address, headers, form fields and files.
 */
public class FetchRequest {

    /** One file part of the form. */
    public static class FilePart {
        public final String name;
        public final File file;
        public final String contentType;

        /**
         * Package-private, so parts are made only through addFile.
         */
        FilePart(String name, File file, String contentType) {
            this.name = name;
            this.file = file;
            this.contentType = contentType;
        }
    }

    private final String url;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, String> formFields = new LinkedHashMap<>();
    private final List<FilePart> files = new ArrayList<>();
    /**
     * Only a request: UploadManager also sends a multipart form whenever any file was added.
     */
    private boolean multipart;

    public FetchRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setMultipart(boolean multipart) {
        this.multipart = multipart;
    }

    public boolean isMultipart() {
        return multipart;
    }

    public void addFormField(String name, String value) {
        formFields.put(name, value);
    }

    public Map<String, String> getFormFields() {
        return formFields;
    }

    /** A null contentType sends the file as application/octet-stream. */
    public void addFile(String name, File file, String contentType) {
        files.add(new FilePart(name, file, contentType));
    }

    public List<FilePart> getFiles() {
        return files;
    }
}
