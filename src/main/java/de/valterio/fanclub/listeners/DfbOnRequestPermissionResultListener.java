package de.valterio.fanclub.listeners;

public interface DfbOnRequestPermissionResultListener {
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
