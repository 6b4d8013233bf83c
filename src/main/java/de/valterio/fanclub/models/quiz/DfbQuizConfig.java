package de.valterio.fanclub.models.quiz;

import java.util.LinkedHashMap;
import java.util.List;

public class DfbQuizConfig {
  private String highscore;
  /**
   * LinkedHashMap keeps categories in insertion order, so iterating the map returns them in the
   * order they were added.
   */
  private LinkedHashMap<String, List<DfbQuiz>> quizMap = new LinkedHashMap<>();
  /**
   * Gson maps the field name questions, not the accessor name questionsUrl.
   */
  private String questions;
  private String rules;
  private String postScore;

  /**
   * the highscore url
   *
   * @return string
   */
  public String getHighscore() {
    return highscore;
  }

  /**
   * the highscore link
   *
   * @param highscore the new high score link
   */
  public void setHighscore(String highscore) {
    this.highscore = highscore;
  }

  /**
   * a map of quizlists
   *
   * @return linked hash map of quizzes
   */
  public LinkedHashMap<String, List<DfbQuiz>> getQuizMap() {
    // This is the live map, not a copy, so changes made through it alter this config.
    return quizMap;
  }

  /**
   * the questions url
   *
   * @return string
   */
  public String getQuestionsUrl() {
    return questions;
  }

  /**
   * sets the questions url
   *
   * @param questions the questions url
   */
  public void setQuestionsUrl(String questions) {
    this.questions = questions;
  }

  /**
   * Adds a quiz list.
   *
   * @param quizCategoryName The quiz category name
   * @param quizList         the quiz list
   */
  public void addQuizList(String quizCategoryName, List<DfbQuiz> quizList) {
    // Adding a category name that already exists replaces its list but keeps the category in its
    // original position.
    quizMap.put(quizCategoryName, quizList);
  }

  /**
   * Any quiz can be selected; nothing checks that it appears in the quiz map.
   */
  private DfbQuiz mSelectedQuiz;

  /**
   * the currently selected quiz
   *
   * @return a dfbquiz object
   */
  public DfbQuiz getSelectedQuiz() {
    return mSelectedQuiz;
  }

  /**
   * Sets the currently selected quiz.
   *
   * @param dfbQuiz The dfb quiz object
   */
  public void setSelectedQuiz(DfbQuiz dfbQuiz) {
    mSelectedQuiz = dfbQuiz;
  }


  /**
   * gets the rules url
   *
   * @return the rules url
   */
  public String getRulesUrl() {
    return rules;
  }

  /**
   * sets the rules url
   *
   * @param string the rules url
   */
  public void setRules(String string) {
    this.rules = string;
  }

  /**
   * gets the postscore url
   *
   * @return the url
   */
  public String getPostScore() {
    return postScore;
  }

  /**
   * sets the post score url
   *
   * @param string url
   */
  public void setPostScore(String string) {
    this.postScore = string;
  }
}
