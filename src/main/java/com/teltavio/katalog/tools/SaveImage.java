package com.teltavio.katalog.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveImage {


    //DECLARE VARIABLES
    private Context context;
    /**
     * The task reads these fields when it runs, so calling SaveImageRun again first changes what
     * the earlier task saves.
     */
    private String url,Path,FileName,FileType;
    private AsyncTaskLoadImg asyncTaskLoadImg;

    //TASK FOR LOAD IMAGES
    private class AsyncTaskLoadImg extends AsyncTask<Void, Void, Void> {
        Bitmap bitmap = null;

        @Override
        protected void onPreExecute() {

            //ON START TASK
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... arg0) {

            //LOAD IMAGES
            try {
                // Picasso's get() blocks, so it must stay off the main thread; on IOException the
                // bitmap stays null and no file is written.
                bitmap = Picasso.with(context).load(url).get();
            } catch (IOException e) {
                e.printStackTrace();
            }

            //IF IMAGE LOADED
            if(bitmap != null) {

                //CREATE FILE FOR IMAGE
                File newImg = new File(Path + FileName);

                //TRY TO EXPORT
                try {

                    FileOutputStream fileOutputStream = new FileOutputStream (newImg);

                    //FOR PNG FILE TYPE
                    if(FileType.equals("png")){

                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);

                    }
                    //FOR JPG FILE TYPE
                    else{

                        bitmap.compress(Bitmap.CompressFormat.JPEG,100, fileOutputStream);
                    }
                    fileOutputStream.close();

                //CATCH IF ERROR
                } catch (IOException error) {}
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {}

        @Override
        protected void onCancelled() {

            // ON CANCELED END TASK
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(Void result) {

            super.onPostExecute(result);

        }
    }


    //FUNCTION FOR CALL SAVE IMAGE
    public void SaveImageRun(Context getContext, String getUrl, String getPath,String getFileName,String getFileType){

        //SET VALUE TO LOCAL VALUE
        context = getContext;
        url = getUrl;
        Path = getPath;
        FileName =getFileName;
        FileType = getFileType;

        //LOAD IMAGE ON ANOTHER TASK
        asyncTaskLoadImg = new AsyncTaskLoadImg();
        // Returns at once; the file is written later on a background thread.
        asyncTaskLoadImg.execute();

    }
}
