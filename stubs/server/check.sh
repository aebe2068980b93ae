#!/bin/sh
# Compile/run check of the stub server: starts it alone (single-file launch) on a free port and
# walks the app's requests with curl, failing on the first answer that lacks what it should hold.
cd "$(dirname "$0")/../.." || exit 1
PORT=${1:-18080}
LOG=$(mktemp)
java stubs/server/java/stubserver/StubServer.java "$PORT" stubs/server/data/seed.txt >"$LOG" 2>&1 &
PID=$!
trap 'kill $PID 2>/dev/null; rm -f "$LOG"' EXIT
i=0; until grep -q listening "$LOG"; do sleep 1; i=$((i+1)); [ $i -gt 60 ] && { cat "$LOG"; exit 1; }; done
B=http://127.0.0.1:$PORT/mobile
n=0
t() { # method path expected-substring
	n=$((n+1)); R=$(curl -s -X "$1" "$B/$2")
	case "$R" in *"$3"*) ;; *) echo "FAIL $1 $2: $R (wanted $3)"; exit 1;; esac
}
t GET  'update/check?version=0.9&os=android' '"upgrade_type":"soft"'
t POST 'device/initialize?udid=check-1&os=android&number=&carrier=' '"uid":"1001"'
t POST 'device/initialize?udid=check-1&os=android&number=&carrier=' '"uid":"1001"'
t POST 'user/update?uid=1001&email=bad&password=abc12345&confirm_password=abc12345&first_name=A&last_name=B&phone_number=2155550000' 'EMAIL_NOT_VALID'
t POST 'user/update?uid=1001&email=a%40b.com&password=abcdefgh&confirm_password=abcdefgh&first_name=A&last_name=B&phone_number=2155550000' 'PASSWORD_IS_NOT_COMPLEX'
t POST 'user/update?uid=1001&email=ann%40example.com&password=abc12345&confirm_password=abc12345&first_name=Ann&last_name=Lee&phone_number=2155550000' '"first_name":"Ann"'
t POST 'user/demographics/update?uid=1001&gender=female&age=30' '"status":"success"'
t POST 'user/login?email=ann%40example.com&password=wrong1234' 'USER_NOT_FOUND'
t POST 'user/login?email=ann%40example.com&password=abc12345' '{"uid":"1001"}'
t GET  'user/detail?uid=1001' '"email":"ann@example.com"'
t GET  'offers/list/39.9526/-75.1652/10?page=1&uid=1001' '"promoted_locations":[{"location_key":"L1"'
t GET  'offers/list/39.9526/-75.1652/10?page=2&uid=1001' '{"locations":[],"promoted_locations":[{"location_key":"L11"'
t GET  'offers/list/39.9526/-75.1652/10?page=3&uid=1001' '{"locations":[],"promoted_locations":[]}'
t GET  'location/detail?location_key=L1&uid=1001&lat=39.9&lng=-75.1' '"offer_id":"102"'
t GET  'location/detail?location_key=NOPE&uid=1001&lat=0&lng=0' 'LOCATION_NOT_FOUND'
t GET  'coupon/detail?offer_id=103&uid=1001' '"redeem_url":"https://'
t GET  'coupon/detail?offer_id=999&uid=1001' 'COUPON_NOT_FOUND'
t POST 'favorites/locations/add?uid=1001&location_key=L3' '"status":"success"'
t POST 'favorites/locations/check?uid=1001&location_key=L3' '"STATUS":"favorited"'
t GET  'favorites/locations/list?uid=1001' '"business_name":"Walnut Street Books"'
t POST 'favorites/coupons/add?uid=1001&offer_id=201' '"status":"success"'
t POST 'favorites/coupons/check?uid=1001&offer_id=201' '"STATUS":"favorited"'
t GET  'favorites/coupons/list?uid=1001' '"offer_id":"201"'
t POST 'favorites/coupons/delete?uid=1001&offer_id=201' '"status":"success"'
t POST 'subscriptions/subscribe/location?uid=1001&location_key=L3' '"status":"success"'
t POST 'subscriptions/check?uid=1001&location_key=L3' '"STATUS":"subscribed"'
t POST 'groups/subscribe?uid=1001&text_code=FITVIP' 'GROUP_IS_PRIVATE'
t POST 'groups/subscribe?uid=1001&text_code=FITVIP&passcode=4321' '"status":"success"'
t POST 'groups/subscribe?uid=1001&text_code=FITVIP&passcode=4321' 'ALREADY_SUBSCRIBED_TO_GROUP'
t GET  'groups/list?uid=1001' '"subscribed_locations":[{"location_key":"L3"'
t GET  'announcement/list?uid=1001' '"announcement_key":"A3"'
t GET  'user/device/beacon/trigger/1001/AA:BB:CC:00:00:01' '3 item(s) added'
t GET  'sleeve/list?uid=1001' '"announcement_key":"A1"'
t POST 'sleeve/item/delete?uid=1001&announcement_key=A1' '"status":"success"'
t GET  'user/notifications/counts?uid=1001' '{"my_announcements_count":2,"my_coupon_sleeve_count":2,"favorite_stores_count":1,"saved_coupons_count":0}'
t GET  'user/settings/list?uid=1001' '"setting_name":"alert_beacon","setting_value":"true"'
t POST 'user/settings/edit?uid=1001&setting_name=alert_beacon&setting_value=false' '"setting_value":"false"'
t POST 'geolocate/zip?postal_code=19103' '"city":"Philadelphia"'
t POST 'geolocate/zip?postal_code=99999' 'ZERO_RESULTS'
t POST 'geolocate/city?city=Camden&state=New+Jersey' '"city":"Camden"'
t POST 'stats/redemption?uid=1001&affiliate_code=NorlelorHouse&scope=1&lat=39.9&lng=-75.1&location_key=L1&offer_id=101' '"status":"success"'
t POST 'user/password/request/reset/email?email=ann@example.com' '"uid":"1001"'
CODE=$(sed -n 's/.*reset code for uid 1001 .*: \([0-9]*\)$/\1/p' "$LOG" | tail -1)
t POST 'user/password/reset?uid=1001&reset_code=000000x&new_password=new12345' 'INVALID_RESET_CODE'
t POST "user/password/reset?uid=1001&reset_code=$CODE&new_password=new12345" '"status":"success"'
t POST 'user/login?email=ann%40example.com&password=new12345' '{"uid":"1001"}'
t POST 'user/logout?uid=1001' '"status":"success"'
n=$((n+1)); R=$(curl -s -d regId=check-reg-1 "http://127.0.0.1:$PORT/gcm-demo/register")
case "$R" in *success*) ;; *) echo "FAIL push registration: $R"; exit 1;; esac
n=$((n+1)); curl -s "http://127.0.0.1:$PORT/images/logo_B1.png" | head -c 4 | grep -q PNG || { echo "FAIL image"; exit 1; }
echo "stub server check: $n answers as expected"
