/*
 * Holds one app-wide set of configuration values: a Context, the melreVio and taxi user and pass
 * strings, a custom id, a log tag and a logging flag. Callers fill a PassengerCore.Builder through
 * its chained setters and then call build. The first build creates the instance and keeps it in a
 * static field, and later code fetches that same object with Builder.getCore. PassengerCore itself
 * is read-only and exposes its values only through getters.
 */
package com.melrevio.mobile.passengercore;

import android.content.Context;
import android.text.TextUtils;

public class PassengerCore {

    private final Context context;
    private final String melreVioUser;
    private final String melreVioPass;
    private final String taxiUser;
    private final String taxiPass;
    private final String customId;
    private final String logTag;
    private final boolean logStatus;

    /**
     * Copies the builder's fields as they stand when build first runs, so setters called on the
     * builder afterwards don't reach this object.
     */
    private PassengerCore(Builder builder){
        this.context = builder.context;
        this.melreVioUser = builder.melreVioUser;
        this.melreVioPass = builder.melreVioPass;
        this.taxiUser = builder.taxiUser;
        this.taxiPass = builder.taxiPass;
        this.customId = builder.customId;
        this.logTag = builder.logTag;
        this.logStatus = builder.logStatus;
    }

    public Context getContext() {
        return context;
    }

    public String getMelreVioUser() {
        return melreVioUser;
    }

    public String getMelreVioPass() {
        return melreVioPass;
    }

    public String getTaxiUser() { return taxiUser; }

    public String getTaxiPass() { return taxiPass; }

    public String getCustomId() { return customId; }

    public String getLogTag() { return logTag; }

    public boolean getStatusLog() { return logStatus; }

    /**
     * Each string setter rejects null or empty input by throwing NullPointerException, because
     * TextUtils.isEmpty is true for both. A string field that is still null therefore means its
     * setter was never called.
     */
    public static class Builder{

        /**
         * Static, so it is shared by all Builder objects and only the first build in the process
         * decides the stored values.
         */
        private static PassengerCore mInstance = null;
        private final Context context;
        private String melreVioUser;
        private String melreVioPass;
        private String taxiUser;
        private String taxiPass;
        private String customId;
        private String logTag;
        /**
         * Logging stays off unless setLogStatus(true) is called.
         */
        private boolean logStatus = false;

        public Builder(Context context){
            this.context = context;
        }

        public Builder setMelreVioUser(String melreVioUser) {
            if(TextUtils.isEmpty(melreVioUser)){
                throw new NullPointerException("El usuario de melrevio no puede ser nulo");
            }else {
                this.melreVioUser = melreVioUser;
            }
            return this;
        }

        public Builder setMelreVioPass(String melreVioPass){
            if(TextUtils.isEmpty(melreVioPass)){
                throw new NullPointerException("El pass de melrevio no puede ser nulo");
            }else{
                this.melreVioPass = melreVioPass;
            }
            return this;
        }

        public Builder setTaxiUser(String taxiUser){
            if(TextUtils.isEmpty(taxiUser)){
                throw new NullPointerException("El usuario de taxis no puede ser nulo");
            }else{
                this.taxiUser = taxiUser;
            }
            return this;
        }

        public Builder setTaxiPass(String taxiPass){
            if(TextUtils.isEmpty(taxiPass)){
                throw new NullPointerException("El pass de taxis no puede ser nulo");
            }else{
                this.taxiPass = taxiPass;
            }
            return this;
        }

        public Builder setCustomId(String customId){
            if(TextUtils.isEmpty(customId)){
                throw new NullPointerException("El custom no puede ser nulo");
            }else{
                this.customId = customId;
            }
            return this;
        }

        public Builder setLogTag(String tag){
            if(TextUtils.isEmpty(tag)){
                throw new NullPointerException("El log no puede ser nulo");
            }else{
                this.logTag = tag;
            }
            return this;
        }

        public Builder setLogStatus(boolean statusLog){
            this.logStatus = statusLog;
            return this;
        }

        /**
         * Returns the cached instance when one exists. For example, a first build with tag "A",
         * then a new Builder with tag "B" and build, still yields the object whose getLogTag is
         * "A".
         */
        public PassengerCore build(){
            if(mInstance == null){
                mInstance = new PassengerCore(this);
            }
            return mInstance;
        }

        /**
         * Returns null until some Builder's build has run.
         */
        public static PassengerCore getCore(){
            return mInstance;
        }

    }
}
