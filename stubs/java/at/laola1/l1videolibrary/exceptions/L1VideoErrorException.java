// Stands in for the L1 video library's error exception, carrying a readable comment.
package at.laola1.l1videolibrary.exceptions;

public class L1VideoErrorException extends Exception {
    private final String mComment;

    public L1VideoErrorException(String comment) {
        super(comment);
        mComment = comment;
    }

    public String getComment() {
        return mComment;
    }
}
