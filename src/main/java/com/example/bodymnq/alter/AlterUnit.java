/*
 * Model picks an Alter dialog's content view and button behavior.
 */
package com.example.bodymnq.alter;

public class AlterUnit {
    public enum Model{
        Text,Input,AdGold,AdPack,AdGather,AdSpeed,Privacy,ByteSDK,AdDivination
    }
}
