package de.valterio.fanclub.models.quiz;

/**
 * Read-only quiz definition; values come only from deserialization, since no setters exist.
 */
public class DfbQuiz {
  private int id;
  private String title;
  private String description;
  private String teaser;
  private int levels;
  private int time;
  private int jokerSuper;
  private int jokerStop;
  private int jokerFF;

  /**
   * the quiz id
   *
   * @return int value
   */
  public int getId() {
    return id;
  }

  /**
   * the quizzes title
   *
   * @return string value
   */
  public String getTitle() {
    return title;
  }

  /**
   * the quizzes description
   *
   * @return string
   */
  public String getDescription() {
    // Description and teaser return empty text instead of null; title does not, so callers must
    // still check it.
    return description == null ? "" : description;
  }

  /**
   * the short description for the quiz
   *
   * @return string
   */
  public String getTeaser() {
    return teaser == null ? "" : teaser;
  }

  /**
   * the number of levels / questions
   *
   * @return int
   */
  public int getLevels() {
    return levels;
  }

  /**
   * the time limit for answering a question
   *
   * @return int value
   */
  public int getTime() {
    return time;
  }

  /**
   * the number of "Super" jokers of this quiz
   *
   * @return int value
   */
  public int getJokerSuper() {
    return jokerSuper;
  }

  /**
   * the number of "Stop" jokers of this quiz
   *
   * @return int value
   */
  public int getJokerStop() {
    return jokerStop;
  }

  /**
   * the number of "FF" jokers of this quiz
   *
   * @return int value
   */
  public int getJokerFF() {
    return jokerFF;
  }
}
