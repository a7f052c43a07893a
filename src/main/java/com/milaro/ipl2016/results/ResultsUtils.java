/*
 * Reads the stored "results" file and parses it with Gson into a ResultsList, returning that
 * object's resultsList. If reading or parsing throws, it prints the stack trace and returns null.
 * If the file read returns null, it returns the static resultsList field, which starts null and is
 * never assigned in this class.
 */
package com.milaro.ipl2016.results;

import com.google.gson.Gson;
import com.milaro.ipl2016.IPLApplication;
import com.milaro.ipl2016.models.Results;
import com.milaro.ipl2016.models.ResultsList;
import com.milaro.ipl2016.utils.Utils;

import java.util.ArrayList;

/**
 * Reads the results data from the internal storage
 */

public class ResultsUtils {


    static ArrayList<Results> resultsList = null;

    /**
     * @return List from internal storage
     */
    public static ArrayList<Results> getResultsFromInternal(){
        try {
            String resultsJson = Utils.getFileFromInternalStorage(IPLApplication.getInstance(),"results");
            if(resultsJson!=null) {
                Gson gson = new Gson();
                ResultsList response = gson.fromJson(resultsJson, ResultsList.class);
                // Gson returns null for empty input, so this line throws, and the catch turns that
                // into a null return, which callers treat like an empty list.
                return response.resultsList;
            }
        } catch (Exception ex){
            ex.printStackTrace();
            return null;
        }
        return resultsList;
    }
}
