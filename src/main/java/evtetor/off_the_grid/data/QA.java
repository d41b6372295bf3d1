package evtetor.off_the_grid.data;

/**
 * A question and its answer on the About screen, as the database holds them. The no-argument
 * constructor and the setters let the database fill it.
 */
public class QA {

    private String mQuestion;

    private String mAnswer;

    public QA() {
    }

    public String getQuestion() {
        return mQuestion;
    }

    public void setQuestion(String question) {
        mQuestion = question;
    }

    public String getAnswer() {
        return mAnswer;
    }

    public void setAnswer(String answer) {
        mAnswer = answer;
    }
}
