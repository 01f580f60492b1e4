/*
 * Holds one blood-pressure threshold breach: a reason flag, an average result value, a result id
 * and a result type. All four are set together in the constructor and exposed both as public
 * fields and through accessors.
 */
package melvanex.Pacesetter.models;

public class BPThresholdBreach {
    public int ReasonFlag;
    public float ResultAvg;
    public int ResultID;
    public String ResultType;

    public BPThresholdBreach(int reasonFlag, float resultAvg, int resultID, String resultType) {
        ReasonFlag = reasonFlag;
        ResultAvg = resultAvg;
        ResultID = resultID;
        ResultType = resultType;
    }

    public int getReasonFlag() {
        return ReasonFlag;
    }

    public void setReasonFlag(int reasonFlag) {
        ReasonFlag = reasonFlag;
    }

    public float getResultAvg() {
        return ResultAvg;
    }

    public void setResultAvg(float resultAvg) {
        ResultAvg = resultAvg;
    }

    /**
     * Reads and writes the ResultID field, although the accessor names spell it ResultId.
     */
    public int getResultId() {
        return ResultID;
    }

    public void setResultId(int resultId) {
        ResultID = resultId;
    }

    public String getResultType() {
        return ResultType;
    }

    public void setResultType(String resultType) {
        ResultType = resultType;
    }
}
