package de.valterio.fanclub.models.quiz;

/**
 * A question with four fixed answer slots, A to D; nothing here records which answer is correct.
 */
public class DfbQuizQuestion {
  private int id;
  private String question;
  private String answerA;
  private String answerB;
  private String answerC;
  private String answerD;
  private String picture;

  /**
   * the id of the question
   *
   * @return the id
   */
  public int getId() {
    return id;
  }

  /**
   * sets the id
   *
   * @param value int
   */
  public void setId(int value) {
    this.id = value;
  }

  /**
   * question text
   *
   * @return the question
   */
  public String getQuestion() {
    return question;
  }

  /**
   * set question text
   *
   * @param value string
   */
  public void setQuestion(String value) {
    this.question = value;
  }

  /**
   * get the first answer text
   *
   * @return the answer
   */
  public String getAnswerA() {
    // Answers return empty text when unset, so display code needs no null check. Question and
    // picture can still return null.
    return answerA == null ? "" : answerA;
  }

  /**
   * set the first answer text
   *
   * @param answer string value
   */
  public void setAnswerA(String answer) {
    this.answerA = answer;
  }

  /**
   * get the second answer text
   *
   * @return string value
   */
  public String getAnswerB() {
    return answerB == null ? "" : answerB;
  }

  /**
   * set the second answer text
   *
   * @param answer string value
   */
  public void setAnswerB(String answer) {
    this.answerB = answer;
  }

  /**
   * get the third answer text
   *
   * @return string value
   */
  public String getAnswerC() {
    return answerC == null ? "" : answerC;
  }

  /**
   * set the third answer text
   *
   * @param answer string value
   */
  public void setAnswerC(String answer) {
    this.answerC = answer;
  }

  /**
   * get the fourth answer text
   *
   * @return string value
   */
  public String getAnswerD() {
    return answerD == null ? "" : answerD;
  }

  /**
   * set the fourth answer text
   *
   * @param answer string value
   */
  public void setAnswerD(String answer) {
    this.answerD = answer;
  }

  /**
   * The url of the image for the question
   *
   * @return the url of the image for the question
   */
  public String getPicture() {
    return picture;
  }

  /**
   * the url of the image for the question
   *
   * @param value string
   */
  public void setPicture(String value) {
    this.picture = value;
  }

  /**
   * This prints the raw fields, so unset answers show as null here even though their getters
   * return empty text.
   */
  @Override public String toString() {
    return "DfbQuizQuestion{" +
        "id=" + id +
        ", question='" + question + '\'' +
        ", answerA='" + answerA + '\'' +
        ", answerB='" + answerB + '\'' +
        ", answerC='" + answerC + '\'' +
        ", answerD='" + answerD + '\'' +
        ", picture='" + picture + '\'' +
        '}';
  }
}
