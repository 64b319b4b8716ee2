/*
 * Holds a keyword response: the strings state, dataCount and errorMsg, plus a list of
 * WordListEntity items, each with an int id and a keyword string. toString prints all four fields
 * and shows the list through the list's own toString. WordListEntity does not override toString,
 * so each item prints as its class name and hash.
 */
package com.android.loser.domain;

import java.io.Serializable;
import java.util.List;

public class KeyWordResult implements Serializable {
    private String state;
    private String dataCount;
    private String errorMsg;
    private List<WordListEntity> wordList;

    public void setState(String state) {
        this.state = state;
    }

    public void setDataCount(String dataCount) {
        this.dataCount = dataCount;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setWordList(List<WordListEntity> wordList) {
        this.wordList = wordList;
    }

    public String getState() {
        return state;
    }

    public String getDataCount() {
        return dataCount;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public List<WordListEntity> getWordList() {
        return wordList;
    }

    @Override
    public String toString() {
        return "KeyWordResult{" +
                "state='" + state + '\'' +
                ", dataCount='" + dataCount + '\'' +
                ", errorMsg='" + errorMsg + '\'' +
                ", wordList=" + wordList +
                '}';
    }

    public static class WordListEntity implements Serializable {

        /**
         * Defaults to 0 until set, so an unset id cannot be told apart from an id of 0.
         */
        private int id;
        private String keyWord;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setKeyWord(String keyWord) {
            this.keyWord = keyWord;
        }

        public String getKeyWord() {
            return keyWord;
        }
    }
}
