/*
 * Builds the list of quiz questions from a quiz feed and, when the document ends, hands it to the
 * shared DfbQuizData instance. startElement opens the list at the quiz element and a new question
 * at an outer question element. endElement fills that question from its child elements and appends
 * it when the outer question closes. The isQuestion flag tells the outer question element apart
 * from the inner one that carries the question text.
 */
package de.valterio.fanclub.parser.xml.quiz;

import android.content.Context;
import android.os.Bundle;

import at.laola1.lib.parsing.dataprocessing.filetypes.xml.LaolaXMLParserEventHandler;
import at.elralix.misc.LaolaConversion;

import de.valterio.fanclub.models.quiz.DfbQuizQuestion;
import de.valterio.fanclub.providers.DfbQuizData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DfbQuizQuestionHandler extends LaolaXMLParserEventHandler {


    // current questionItem
    private DfbQuizQuestion mCurrentItem;


    /**
     * Created at the quiz element and passed on unchanged in endDoc; it stays null if the feed has
     * no quiz element.
     */
    private List<DfbQuizQuestion> mQuestionItems;


    // is question flag
    private boolean isQuestion;




    public DfbQuizQuestionHandler(Context context, String url, Bundle extras) {
        super(context, url, extras);
    }



    @Override
    public void endDoc() {
        DfbQuizData.getInstance().setQuestions(mQuestionItems);
    }

    @Override
    public void startDoc() {
    }

    @Override
    public void startElement(String element, Map<String, String> attributes) {
        if(element.equals("quiz")) {
            mQuestionItems = new ArrayList<DfbQuizQuestion>();
        } else if (element.equals("question") && !isQuestion) {
            mCurrentItem = new DfbQuizQuestion();
            isQuestion = true;
        }

    }

    @Override
    public void endElement(String element, String content) {

        // Trace for <question><question>Text</question><a1>..</a1></question>: the inner close
        // sets the text and clears the flag, so the outer close reaches this line and appends the
        // item. The inner text must be non-blank, otherwise the flag stays set and the item is not
        // added.
        if(element.equals("question") && !isQuestion) {
            mQuestionItems.add(mCurrentItem);
        }


        if(content != null && content.trim().length() > 0) {
            // question
            if (element.equals("question") && isQuestion) {

                mCurrentItem.setQuestion(content);
                isQuestion = false;

            } else if (element.equals("id")) {

                mCurrentItem.setId(LaolaConversion.makeSafeIntegerConversion(content));

            } else if (element.equals("a1")) {

                mCurrentItem.setAnswerA(content);

            } else if (element.equals("a2")) {

                mCurrentItem.setAnswerB(content);

            } else if (element.equals("a3")) {

                mCurrentItem.setAnswerC(content);

            } else if (element.equals("a4")) {

                mCurrentItem.setAnswerD(content);

            } else if (element.equals("picture")) {

                mCurrentItem.setPicture(content);

            }
        }
    }

}
