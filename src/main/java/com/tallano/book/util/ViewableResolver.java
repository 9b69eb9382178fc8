/*
 * Turns the rows of one chapter into the list of view objects that display it, in the chosen
 * language. Each row's type column picks which view class is built from its text, numbers,
 * references and saved answer. The CHAPTER row adds no view and instead sets the activity's title.
 */
package com.tallano.book.util;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tallano.book.view.AnsweredQuestion;
import com.tallano.book.view.Image;
import com.tallano.book.view.ImageTitle;
import com.tallano.book.view.Question;
import com.tallano.book.view.ReferencedText;
import com.tallano.book.view.Selector;
import com.tallano.book.view.SpecialText;
import com.tallano.book.view.SpecialTitle;
import com.tallano.book.view.Text;
import com.tallano.book.view.TitleText;
import com.tallano.book.view.Viewable;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class ViewableResolver {
    public static List<Viewable> find(String chapter, Language language, Activity activity, SQLiteDatabase db) {
        String languageString = language.code();
        // Only the ref_ and text_ columns for the language code are selected, and the chapter
        // value is bound as a parameter.
        String sql = "SELECT _id, chapter, question_no, question_sub_no, type, ref_" + languageString + ", text_" + languageString +
                ", user_input FROM contents WHERE chapter = ?;";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(chapter)});

        List<Viewable> result = new ArrayList<>();
        // The pipe is quoted because split takes a regular expression, where a bare | would match
        // the empty string and split between every character.
        String pipe = Pattern.quote("|");

        int ID_INDEX = cursor.getColumnIndex("_id");
        int TYPE_INDEX = cursor.getColumnIndex("type");
        int QUESTION_NUMBER_INDEX = cursor.getColumnIndex("question_no");
        int QUESTION_SUBNUMBER_INDEX = cursor.getColumnIndex("question_sub_no");
        int TEXT_INDEX = cursor.getColumnIndex("text_" + languageString);
        int REFERENCE_INDEX = cursor.getColumnIndex("ref_" + languageString);
        int USER_INPUT_INDEX = cursor.getColumnIndex("user_input");

        while (cursor.moveToNext()) {
            String id = cursor.getString(ID_INDEX);
            String number = cursor.getString(QUESTION_NUMBER_INDEX);
            String subNumber = cursor.getString(QUESTION_SUBNUMBER_INDEX);
            String label = cursor.getString(TEXT_INDEX);
            // A reference cell "John 3:16|Rom 5:8" becomes two references, and a cell without a
            // pipe becomes a one-element array.
            String[] references = cursor.getString(REFERENCE_INDEX).split(pipe);
            String userInput = cursor.getString(USER_INPUT_INDEX);
            String type = cursor.getString(TYPE_INDEX);
            // A type string that names no ContentType makes valueOf throw
            // IllegalArgumentException, which ends the whole load.
            ContentType contentType = ContentType.valueOf(type);

            if (contentType == ContentType.ANSWERABLE) {
                result.add(new Question(id, number, subNumber, label, userInput, references));
            } else if (contentType == ContentType.CHAPTER) {
                activity.setTitle(chapter + ". " + label);
            } else if (contentType == ContentType.TITLE) {
                result.add(new TitleText(id, label));
            } else if (contentType == ContentType.IMAGE_TITLE) {
                result.add(new ImageTitle(label));
            } else if (contentType == ContentType.IMAGE) {
                // The label is taken as a drawable resource name in this app's package, and
                // getIdentifier returns 0 when no such drawable exists.
                result.add(new Image(activity.getResources().getIdentifier(label, "drawable", activity.getPackageName())));
            } else if (contentType == ContentType.SELECTOR) {
                // Selector options are stored pipe-separated in the text cell, and the first
                // option is also passed as the selector's label.
                String[] selectorLabels = label.split(pipe);
                result.add(new Selector(id, number, subNumber, selectorLabels[0], true, references, userInput, selectorLabels));
            } else if (contentType == ContentType.TEXT) {
                // A non-blank first reference makes the row a ReferencedText. Otherwise the number
                // is folded into the text, with the sub-number taking precedence: number "4",
                // sub-number "b" and text "Pray" give "b. Pray".
                if (references.length > 0 && !StringUtils.isBlank(references[0])) {
                    result.add(new ReferencedText(number, subNumber, label, references));
                } else {
                    String newLabel = label;
                    if (!StringUtils.isBlank(subNumber)) {
                        newLabel = subNumber + ". " + label;
                    } else if (!StringUtils.isBlank(number)) {
                        newLabel = number + ". " + label;
                    }
                    result.add(new Text(newLabel));
                }
            } else if (contentType == ContentType.SPECIAL_TEXT) {
                result.add(new SpecialText(label, references));
            } else if (contentType == ContentType.SPECIAL_TITLE) {
                result.add(new SpecialTitle(label, references));
            } else if (contentType == ContentType.ANSWERED) {
                // The text is split at every ? mark, and only the first two pieces are used: "Who
                // made you? God" gives "Who made you?" and "God".
                String[] labels = label.split(Pattern.quote("?"));
                result.add(new AnsweredQuestion(labels[0] + "?", labels[1].trim()));
            }
        }
        cursor.close();

        return result;
    }
}
