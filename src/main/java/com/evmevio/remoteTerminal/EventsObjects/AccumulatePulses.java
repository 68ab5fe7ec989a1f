/*
 * Holds four running pulse totals as a mutable record. Utils fills one from JSON with Gson and
 * writes one back to a file as JSON, so the public field names double as the keys of that saved
 * JSON. Renaming a field changes the file format and makes older files load that total as zero.
 */
package com.evmevio.remoteTerminal.EventsObjects;

public class AccumulatePulses {
    public long accumulatePulse1;
    public long accumulatePulse2;
    public long accumulatePulse3;
    public long accumulatePulse4;
    /**
     * Leaves all four totals at zero. Gson uses this constructor before it sets the fields found
     * in the parsed JSON, so any key missing from the file stays zero.
     */
    public AccumulatePulses(){

    }
   public AccumulatePulses(long accumulatePulse1, long accumulatePulse2, long accumulatePulse3, long accumulatePulse4){
       this.accumulatePulse1 = accumulatePulse1;
       this.accumulatePulse2 = accumulatePulse2;
       this.accumulatePulse3 = accumulatePulse3;
       this.accumulatePulse4 = accumulatePulse4;
   }
    public long getAccumulatePulse1() {
        return accumulatePulse1;
    }

    public void setAccumulatePulse1(long accumulatePulse1) {
        this.accumulatePulse1 = accumulatePulse1;
    }

    public long getAccumulatePulse2() {
        return accumulatePulse2;
    }

    public void setAccumulatePulse2(long accumulatePulse2) {
        this.accumulatePulse2 = accumulatePulse2;
    }

    public long getAccumulatePulse3() {
        return accumulatePulse3;
    }

    public void setAccumulatePulse3(long accumulatePulse3) {
        this.accumulatePulse3 = accumulatePulse3;
    }

    public long getAccumulatePulse4() {
        return accumulatePulse4;
    }

    public void setAccumulatePulse4(long accumulatePulse4) {
        this.accumulatePulse4 = accumulatePulse4;
    }
}
