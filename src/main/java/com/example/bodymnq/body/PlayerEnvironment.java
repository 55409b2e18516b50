/*
 * A BodyBase using the Environment model; name gives its four field names.
 */
package com.example.bodymnq.body;

public class PlayerEnvironment extends BodyBase{
    public static final String[] name = {"Id","Level","Status","StartTime"};

    public PlayerEnvironment(){
        super(BodyBaseModel.Environment);
    }

}
