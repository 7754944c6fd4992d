// Stand-in for the TBS file reader (not served): opens a local file in a plain view - text files as text, others by name and size.
package com.tencent.tbs.reader;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class TbsFileInterfaceImpl {
    private static final TbsFileInterfaceImpl INSTANCE = new TbsFileInterfaceImpl();

    private ScrollView readerView;

    private TbsFileInterfaceImpl() {
    }

    public static TbsFileInterfaceImpl getInstance() {
        return INSTANCE;
    }

    /**
     * Shows the file at param "filePath" inside the container. Returns 0 when shown, -1 when there is
     * no readable file (nothing is shown then).
     */
    public int openFileReader(Context context, Bundle param, ITbsReaderCallback callback, FrameLayout container) {
        // The callback is never called in this stub.
        String path = param == null ? null : param.getString("filePath");
        if (path == null || container == null) {
            return -1;
        }
        File file = new File(path);
        if (!file.isFile() || !file.canRead()) {
            return -1;
        }
        String content;
        // Only text types are read, as UTF-8; other files, including office or PDF documents that
        // the library renders, show just their name and size.
        String type = URLConnection.guessContentTypeFromName(file.getName());
        if (type != null && type.startsWith("text/")) {
            try {
                content = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            } catch (IOException e) {
                return -1;
            }
        } else {
            content = file.getName() + "\n" + file.length() + " bytes";
        }
        closeFileReader();
        TextView textView = new TextView(context);
        textView.setText(content);
        textView.setTextIsSelectable(true);
        readerView = new ScrollView(context);
        readerView.addView(textView);
        container.addView(readerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        return 0;
    }

    /**
     * Removes the view of the last opened file.
     */
    public void closeFileReader() {
        if (readerView != null && readerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) readerView.getParent()).removeView(readerView);
        }
        readerView = null;
    }
}
