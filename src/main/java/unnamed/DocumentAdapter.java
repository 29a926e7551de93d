/*
 * Binds a list of Document records to list rows, inflating a folder layout or a file layout for
 * each row, and turns the row buttons into actions. Rename taps go to the optional
 * DocumentListener. Delete asks for confirmation, then removes the document from the shared list
 * and from DocumentStore, and bookmark flips isFavourite and saves it at once. Sharing runs in
 * three steps: showShareDialog loads the document's pages and offers PDF or images, ShareTask
 * builds the files off the UI thread, and onShareReady opens a send chooser. The fields
 * imagePaths, pdfPaths and pdfUri are shared by those steps and overwritten by each share.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pro.bridazo.scanner.R;
import pro.bridazo.scanner.model.Document;

public class DocumentAdapter extends BaseAdapter {

    /**
     * Optional callback; while it is null, rename taps and post-delete notices have no effect.
     */
    public DocumentListener listener = null;

    public interface DocumentListener {

        /**
         * Receives the position bound to the row whose rename icon was tapped; folder rows and
         * file rows both call it.
         */
        void onRenameRequested(int position);

        /**
         * Called after a confirmed delete has removed the document from the list and the store and
         * the adapter has been refreshed.
         */
        void onDocumentsChanged();
    }

    Activity activity;
    /**
     * The constructor keeps the caller's list itself, so removals made in confirmDelete are seen
     * by the caller too.
     */
    List<Document> documents;

    public DocumentAdapter(Activity activity, List<Document> documents) {
        this.activity = activity;
        this.documents = documents;
    }

    @Override
    public int getCount() {
        return documents.size();
    }

    @Override
    public Object getItem(int position) {
        return getDocument(position);
    }

    public Document getDocument(int index) {
        return documents.get(index);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids cannot tell rows apart; rows are told apart by
        // position.
        return 0;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        final Document item = getDocument(position);

        // The recycled view passed in is discarded: each call inflates a fresh row, from row_dir
        // for folders or row_file for files, so a row never carries widgets of the other kind.
        if (item.isFolder) {
            v = LayoutInflater.from(activity).inflate(R.layout.row_dir, parent, false);
        } else {
            v = LayoutInflater.from(activity).inflate(R.layout.row_file, parent, false);
        }

        if (item.isFolder) {//is folder
            final TextView folderName = v.findViewById(R.id.txt_folder_name);
            final ImageView imgRename = v.findViewById(R.id.img_folder_rename);

            // The listener field is read at tap time, so a listener set after binding still gets
            // the request; position is the one captured when this row was bound.
            imgRename.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (listener != null) {
                        listener.onRenameRequested(position);
                    }
                }
            });

            folderName.setText(item.name);
        } else {//is file
            final TextView fileName = v.findViewById(R.id.txt_file_name);
            TextView fileDate = v.findViewById(R.id.txt_doc_date);
            final ImageView thumbnail = v.findViewById(R.id.img_document);

            final ImageView imgDelete = v.findViewById(R.id.img_delete);
            ImageView imgShare = v.findViewById(R.id.img_share);
            final ImageView imgBookmark = v.findViewById(R.id.img_bookmark);
            ImageView imgDocRename = v.findViewById(R.id.img_doc_rename);

            // The bookmark icon is set from the stored flag on every bind, because the row is
            // rebuilt on every call.
            if (item.isFavourite) {
                imgBookmark.setImageResource(R.drawable.ic_favourite_on);
            } else {
                imgBookmark.setImageResource(R.drawable.ic_favourite_off);
            }

            // The locked check reads the list at tap time, not the captured item; a locked
            // document only gets a toast and no dialog.
            imgDelete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (documents.get(position).isLocked)
                        Toast.makeText(activity, "Locked file!", Toast.LENGTH_SHORT).show();
                    else
                        confirmDelete(position);
                }
            });

            // Passes the document's id, which showShareDialog uses to load that document's pages;
            // locked documents are refused in the same way as for delete.
            imgShare.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (documents.get(position).isLocked)
                        Toast.makeText(activity, "Locked file!", Toast.LENGTH_SHORT).show();
                    else
                        showShareDialog(position, documents.get(position).id);
                }
            });

            // The flag is flipped on the Document object itself, the icon is swapped at once, the
            // change is saved through DocumentStore.update, and notifyDataSetChanged makes the
            // list rebind.
            imgBookmark.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Document doc = documents.get(position);
                    doc.isFavourite = !doc.isFavourite;
                    if (doc.isFavourite) {
                        imgBookmark.setImageResource(R.drawable.ic_favourite_on);
                    } else {
                        imgBookmark.setImageResource(R.drawable.ic_favourite_off);
                    }
                    DocumentStore.getInstance().update(doc);
                    notifyDataSetChanged();
                }
            });

            imgDocRename.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRenameRequested(position);
                    }
                }
            });

            // BitmapFactory.decodeFile gives null when the file is missing or cannot be decoded,
            // which leaves the thumbnail empty; an OutOfMemoryError while decoding is caught so
            // the row still shows its name and date.
            try {
                thumbnail.setImageBitmap(BitmapFactory.decodeFile(item.thumbnail));

            } catch (OutOfMemoryError e) {
            }
            fileName.setText(item.name);
            fileDate.setText(DateFormatter.formatDate(item.date));
        }
        ImageView checkMark = v.findViewById(R.id.chk_selected);

        if (item.isSelected) {
            v.setBackgroundColor(activity.getResources().getColor(R.color.colorBGGray));
            checkMark.setImageResource(R.drawable.ic_check_on_dark);
        } else {
            v.setBackgroundColor(activity.getResources().getColor(R.color.colorTransparent));
            checkMark.setImageResource(R.drawable.ic_check_off_dark);
        }

        // Outside multi-select rows show the detail buttons and hide the check mark. Others use
        // INVISIBLE, so the buttons keep their space.
        if (item.selectable) {
            v.findViewById(R.id.ll_detail_buttons).setVisibility(View.VISIBLE);
            checkMark.setVisibility(View.GONE);
        } else {
            v.findViewById(R.id.ll_detail_buttons).setVisibility(View.INVISIBLE);
            checkMark.setVisibility(View.VISIBLE);
        }

        return v;
    }

    /**
     * Share-type dialog from the latest showShareDialog call; tapping an option dismisses it.
     */
    AlertDialog shareDialog = null;
    /**
     * Paths of the compressed image copies written by an image-mode ShareTask, read back by
     * onShareReady to build the stream URIs; cleared when a share dialog opens and again when an
     * image task starts.
     */
    List<String> imagePaths = new ArrayList<>();
    /**
     * Page image paths, in the order they were loaded, handed to PdfExporter by a PDF-mode
     * ShareTask; rebuilt on each run.
     */
    List<String> pdfPaths = new ArrayList<>();
    /**
     * Pages of the document being shared, loaded by showShareDialog and passed by reference to the
     * ShareTask it starts.
     */
    List<Document> pendingDocuments;
    /**
     * Content URI of the PDF being written; reset by each ShareTask constructor, set in
     * createShareFiles and attached to the send intent in onShareReady.
     */
    Uri pdfUri = null;


    /**
     * Raw AsyncTask: onPreExecute shows a non-cancelable progress dialog on the UI thread,
     * doInBackground runs createShareFiles on a worker thread, and onPostExecute passes its
     * Boolean to onShareReady back on the UI thread. As PdfExporter's progress listener it also
     * moves the dialog's bar during PDF export.
     */
    class ShareTask extends AsyncTask implements PdfExporter.ProgressListener {
        private Activity activity;
        List<Document> documentList = new ArrayList<>();
        String baseName = "";
        /**
         * Index of the tapped share option: 0 builds one PDF, and 1 builds compressed image
         * copies.
         */
        int mode = 0;
        int status = 0;
        int progressStep = 0;

        public ShareTask(Activity activity, List<Document> documents, int mode, String baseName) {
            this.activity = activity;
            this.documentList = documents;
            this.mode = mode;
            // Clears the adapter-wide pdfUri before the new run starts.
            pdfUri = null;
            this.baseName = baseName;
        }

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            // An AsyncTask runs only once, so the dialog is always built here; its title is then
            // set again by mode after it is shown.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(activity);
                progressDialog.setTitle("Creating Pdf file");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setCancelable(false);
            }

            progressDialog.show();

            if (mode == 0) {
                progressDialog.setTitle("Creating Pdf file");
            } else if (mode == 1) {
                progressDialog.setTitle("Compressing");
            }
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // execute is called with a Void[] array, which arrives here as objects, so the cast to
            // Void[] holds at runtime.
            return createShareFiles((Void[]) objects);
        }

        @Override
        protected void onPostExecute(Object param) {
            // createShareFiles returns only true or false, so the cast to Boolean and its unboxing
            // in onShareReady hold.
            onShareReady((Boolean) param);
        }

        protected void onShareReady(Boolean result) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (result) {
                Intent sendIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                ArrayList<Uri> urisList = new ArrayList<Uri>();

                // PDF mode attaches only pdfUri; image mode turns each compressed copy in
                // imagePaths into a content URI.
                if (mode == 0) {
                    sendIntent.setType("application/pdf");
                    urisList.add(pdfUri);
                } else {
                    sendIntent.setType("image/*");

                    for (int i = 0; i < imagePaths.size(); i++) {
                        // The authority is the package name plus .provider; it has to match the
                        // FileProvider declared for the app, and each file must lie under that
                        // provider's configured paths or getUriForFile throws.
                        Uri shareUri = FileProvider.getUriForFile(activity,
                                activity.getApplicationContext().getPackageName() + ".provider",
                                new File(imagePaths.get(i)));
                        urisList.add(shareUri);
                    }
                }

                sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, urisList);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "");
                // Request code 1010 is what the activity receives in onActivityResult when the
                // chooser returns.
                activity.startActivityForResult(Intent.createChooser(sendIntent,
                        activity.getText(R.string.share_chooser_title)), 1010);

            } else {
                Toast.makeText(activity, "Sorry. Please try again.", Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Returns true when the files for the chosen mode are ready and false on any caught
         * failure, which onShareReady turns into a toast. A mode other than 0 or 1 does no work
         * and still returns true.
         */
        protected Boolean createShareFiles(Void... params) {
            progressStep = 100 / documentList.size();

            if (mode == 0) {
                String fullName = baseName + ".pdf";

                // The PDF goes to baseName.pdf in a SmartProScanner folder at the root of external
                // storage, which is created when missing.
                File directory = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "SmartProScanner");

                if (!directory.exists()) {
                    directory.mkdir();
                }

                File newFile = new File(directory, fullName);
                // The content URI only encodes the path, so it can be built before PdfExporter
                // writes the file.
                pdfUri = FileProvider.getUriForFile(activity,
                        activity.getApplicationContext().getPackageName() + ".provider",
                        newFile);

                pdfPaths.clear();

                for (int i = 0; i < documentList.size(); i++) {
                    pdfPaths.add(documentList.get(i).path);
                }

                // NullPointerException has to be caught before RuntimeException, its superclass,
                // or that clause would be unreachable and not compile; OutOfMemoryError is an
                // Error and needs its own clause.
                try {
                    PdfExporter.createPdf(activity, pdfPaths, newFile.getAbsolutePath(), this);
                } catch (IOException e) {
                    DebugLog.d(e);
                    return false;
                } catch (NullPointerException e) {
                    DebugLog.d(e);
                    return false;
                } catch (OutOfMemoryError e) {
                    DebugLog.d(e);
                    return false;
                } catch (RuntimeException e) {
                    DebugLog.d(e);
                    return false;
                }
            } else if (mode == 1) {
                imagePaths.clear();

                for (int j = 0; j < documentList.size(); j++) {
                    // A page whose image cannot be decoded gives a null bitmap and is skipped, so
                    // fewer images than pages may be shared.
                    Bitmap bitmap = BitmapFactory.decodeFile(documentList.get(j).path);

                    if (bitmap != null) {
                        String path = ImageUtils.saveBitmapCompressed(bitmap);
                        // A result of "-1" from saveBitmapCompressed aborts the whole share, and
                        // copies already made are not sent.
                        if (path.equals("-1")) return false;
                        imagePaths.add(path);
                    }
                    // Percentage of pages finished before this one: with 4 pages the bar shows 0,
                    // 25, 50 and 75, and it does not reach 100 inside the loop.
                    status = (int) (j * 1.0f / documentList.size() * 100);
                    progressDialog.setProgress(status);
                }

            }
            return true;
        }

        @Override
        public void onProgress(int progress) {
            if (mode == 0) {
                status = (int) (progress * 1.0f / documentList.size() * 100);
                progressDialog.setProgress(status);
            }
        }
    }

    /**
     * item indexes this adapter, and documentId is the document whose pages are shared. The tapped
     * option's index becomes ShareTask's mode.
     */
    void showShareDialog(int item, String documentId) {

        // A new list is made for each dialog, so a ShareTask already running keeps the list it was
        // given.
        pendingDocuments = new ArrayList<>();
        imagePaths.clear();
        final String docName = documents.get(item).name;
        DocumentStore.getInstance().loadChildrenOf(pendingDocuments, documentId);

        // Option order fixes the mode: index 0, PDF file, gives mode 0, and index 1, Image file,
        // gives mode 1.
        ArrayList<StringPair> shareOptions = new ArrayList<>();
        shareOptions.add(new StringPair("PDF file", ""));
        shareOptions.add(new StringPair("Image file", ""));

        View shareView = LayoutInflater.from(activity).inflate(R.layout.share_listview, null);
        // The dialog is shown only while the activity is not finishing; the list inside it is
        // wired up either way.
        if (!activity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setView(shareView);
            builder.setTitle("Share as");
            shareDialog = builder.create();
            shareDialog.show();
        }
        ListView listView = shareView.findViewById(R.id.listView1);
        listView.setAdapter(new ShareOptionAdapter(activity, shareOptions));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int index, long id) {

                // Starts the export with the tapped index as mode and the document name as PDF
                // base name, then closes the option dialog; the task shows its own progress
                // dialog.
                new ShareTask(activity, pendingDocuments, index, docName).execute(new Void[0]);

                if (shareDialog != null && shareDialog.isShowing()) {
                    shareDialog.dismiss();
                }
            }
        });
    }

    /**
     * pos is the position bound when the row was built; the list may have shrunk since then, so it
     * is checked again when Yes is tapped.
     */
    void confirmDelete(final int pos) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Delete");
        builder.setMessage(R.string.msg_delete);
        builder.setPositiveButton(R.string.str_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                // A position past the end of the current list means the row no longer exists, so
                // nothing is removed and the user is asked to retry.
                if (pos >= documents.size()) {
                    Toast.makeText(activity,
                            "File deletion is failed, please try again.",
                            Toast.LENGTH_LONG).show();
                    return;
                }
                Document doc = documents.get(pos);
                // pos is an int, so this calls List.remove(int) and deletes by index, not by
                // object equality.
                documents.remove(pos);


                // The store removal follows the list removal, then the rows refresh and the
                // listener is told.
                DocumentStore.getInstance().remove(doc);
                DocumentAdapter.this.notifyDataSetChanged();
                if (listener != null) {
                    listener.onDocumentsChanged();
                }

                if (!activity.isFinishing() && dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        builder.setNegativeButton(R.string.str_cancel, new DismissListener());
        // Not cancelable, so only Yes or Cancel closes the dialog.
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Negative-button handler that dismisses the dialog unless its activity is finishing.
     */
    class DismissListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (!activity.isFinishing() && dialog != null) {
                dialog.dismiss();
            }
        }
    }
}
