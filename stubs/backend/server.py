#!/usr/bin/env python3
"""Stand-in for the app's backend: the REST API under api/Mobile/ (login by SMS code, vehicles,
authorized services, static contents, versions, assistance tasks, notifications, survey), the
realtime hub channel under signalr/ (server-sent events in, POSTed hub calls out), the files in
this folder that data names (notification icons) under files/, and a small operator side under
operator/ that drives tasks. Data comes from a JSON file, state lives in memory.

Usage: python3 server.py [--port N] [--data FILE]
Prints "Backend listening on http://127.0.0.1:<port>/" once ready; SMS codes are printed as
"SMS <phone> <code>", push ids as "PUSHID <customer> <push id>" and survey answers as
"SURVEY task=<id> question=<id> answer=<answer>".
"""
import argparse
import json
import math
import os
import queue
import secrets
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
HUB = "diyalogHub"
CLOSING_STATUSES = {"80", "90"}  # completed, cancelled


class Backend:
    """All data and in-memory state, guarded by one lock."""

    def __init__(self, data):
        self.lock = threading.Lock()
        self.data = data
        self.customers = {c["CustomerId"]: c for c in data["customers"]}
        self.tokens = {}        # access token -> customer id
        self.codes = {}         # phone -> pending SMS code
        self.tasks = {}         # task id -> task (internal fields start with "_")
        self.next_task_id = 1
        self.streams = {}       # connection id -> (customer id, queue)
        self.hubs = {}          # customer id -> the customer's latest connection id

    def customer_by_phone(self, phone):
        digits = "".join(ch for ch in str(phone or "") if ch.isdigit())[-10:]
        for customer in self.customers.values():
            if customer["MobilePhoneNumber"] == digits:
                return customer
        return None

    def open_task(self, customer_id):
        for task in self.tasks.values():
            if task["_CustomerId"] == customer_id and not task["_Closed"]:
                return task
        return None

    def push(self, customer_id, method, args):
        """Queues a hub call on the customer's latest connection; returns how many got it (0 or 1)."""
        stream = self.streams.get(self.hubs.get(customer_id))
        if stream:
            stream[1].put({"H": HUB, "M": method, "A": args})
        return 1 if stream else 0


def public_task(task):
    """The InitialTask the app reads (internal fields dropped)."""
    return {k: v for k, v in task.items() if not k.startswith("_")}


def haversine_m(lat1, lon1, lat2, lon2):
    r = 6371000.0
    p1, p2 = math.radians(lat1), math.radians(lat2)
    dp, dl = p2 - p1, math.radians(lon2 - lon1)
    a = math.sin(dp / 2) ** 2 + math.cos(p1) * math.cos(p2) * math.sin(dl / 2) ** 2
    return 2 * r * math.asin(math.sqrt(a))


class ApiError(Exception):
    def __init__(self, code, message):
        super().__init__(message)
        self.code, self.message = code, message


class Handler(BaseHTTPRequestHandler):
    backend = None  # set in main()
    # REST endpoints under api/Mobile/: name -> (verb, needs AuthorizationToken, method)
    API = {
        "AuthenticateCustomer": ("POST", False, "authenticate"),
        "ValidateOTPCustomer": ("POST", False, "validate_otp"),
        "GetSystemInfo": ("GET", False, "system_info"),
        "GetStaticContent": ("GET", False, "static_content"),
        "GetAuthorizedServices": ("GET", True, "authorized_services"),
        "RequestAssist": ("POST", True, "request_assist"),
        "GetCustomerActiveTask": ("GET", True, "active_task"),
        "UpdateCustomerPushId": ("POST", True, "update_push_id"),
        "GetNotifications": ("GET", True, "notifications"),
        "GetSurveyInformation": ("GET", True, "survey"),
        "PostSurveyInformation": ("POST", True, "post_survey"),
    }

    def log_message(self, *args):
        pass  # no per-request lines

    def do_GET(self):
        self.route("GET")

    def do_POST(self):
        self.route("POST")

    def route(self, verb):
        parts = urlsplit(self.path)
        raw_query = parts.query.encode("latin-1", "replace").decode("utf-8", "replace")  # raw UTF-8 bytes too
        self.query = {k: v[0] for k, v in parse_qs(raw_query, keep_blank_values=True).items()}
        self.json = self.read_body() if verb == "POST" else {}
        path = parts.path.strip("/")
        try:
            if path.startswith("api/Mobile/"):
                self.mobile(verb, path[len("api/Mobile/"):])
            elif path == "signalr/connect" and verb == "GET":
                self.hub_stream()
            elif path == "signalr/send" and verb == "POST":
                self.hub_send()
            elif path.startswith("files/") and verb == "GET":
                self.send_file(path[len("files/"):])
            elif path.startswith("operator/"):
                with self.backend.lock:
                    answer = self.operator(verb, path[len("operator/"):])
                self.send_json(*answer)
            else:
                self.send_json({"error": "not found"}, 404)
        except (BrokenPipeError, ConnectionResetError):
            pass
        except Exception as e:  # report, answer 500, keep serving
            print("ERROR %s %s: %r" % (verb, self.path, e), flush=True)
            self.send_json({"ResponseState": 0, "ErrorCode": "S0", "Message": "Sunucu hatası",
                            "ModelStateList": []}, 500)

    def read_body(self):
        length = int(self.headers.get("Content-Length") or 0)
        raw = self.rfile.read(length) if length else b""
        try:
            parsed = json.loads(raw.decode("utf-8")) if raw.strip() else {}
        except ValueError:
            parsed = {}
        return parsed if isinstance(parsed, dict) else {}

    def send_json(self, obj, status=200):
        payload = json.dumps(obj, ensure_ascii=False).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(payload)))
        self.end_headers()
        self.wfile.write(payload)

    def send_file(self, name):
        if name not in {n["IconImageUrl"] for ns in self.backend.data["notifications"].values() for n in ns}:
            return self.send_json({"error": "not found"}, 404)
        with open(os.path.join(HERE, name), "rb") as f:
            payload = f.read()
        self.send_response(200)
        self.send_header("Content-Type", "image/png")
        self.send_header("Content-Length", str(len(payload)))
        self.end_headers()
        self.wfile.write(payload)

    # ---- REST API ---------------------------------------------------------------------------
    def mobile(self, verb, name):
        entry = self.API.get(name)
        if entry is None or entry[0] != verb:
            return self.send_json({"error": "not found"}, 404)
        _, needs_auth, method = entry
        with self.backend.lock:
            customer_id = self.backend.tokens.get(self.headers.get("AuthorizationToken") or "")
            if needs_auth and customer_id is None:
                answer = None
            else:
                try:
                    result = getattr(self, method)(*([customer_id] if needs_auth else []))
                    answer = {"ResponseState": 1, "Message": None, "ErrorCode": None,
                              "ModelStateList": [], "Result": result}
                except ApiError as e:
                    answer = {"ResponseState": 0, "ErrorCode": e.code, "Message": e.message,
                              "ModelStateList": [], "Result": None}
        if answer is None:  # missing or unknown token: 401 with an empty body
            self.send_response(401)
            self.send_header("Content-Length", "0")
            self.end_headers()
        else:
            self.send_json(answer)

    def number(self, key, value=None):
        try:
            return float(self.query[key] if value is None else value)
        except (KeyError, TypeError, ValueError):
            raise ApiError("V1", "Geçersiz parametre: " + key)

    def customer(self):
        customer = self.backend.customer_by_phone(self.json.get("MobilePhoneNumber"))
        if customer is None:
            raise ApiError("C2", "Kullanıcı bulunamadı.")
        return customer

    def authenticate(self):
        phone = self.customer()["MobilePhoneNumber"]
        code = "%06d" % secrets.randbelow(1000000)
        self.backend.codes[phone] = code
        print("SMS %s %s" % (phone, code), flush=True)

    def validate_otp(self):
        customer = self.customer()
        phone = customer["MobilePhoneNumber"]
        code = str(self.json.get("MobileVerificationSmsCode") or "").strip()
        if not code or self.backend.codes.get(phone) != code:
            raise ApiError("C3", "Girdiğiniz kod hatalı.")
        del self.backend.codes[phone]
        token = secrets.token_hex(16)
        self.backend.tokens[token] = customer["CustomerId"]
        return {"AuthenticateCustomerResult": 1,
                "Customer": {k: customer[k] for k in ("CustomerId", "Name", "Surname", "MobilePhoneNumber")},
                "CustomerVehicles": customer["Vehicles"],
                "Token": {"AccessToken": token}}

    def system_info(self):
        info = dict(self.backend.data["settings"])
        info["ChannelType"] = int(self.number("channelType")) if "channelType" in self.query else 1
        return info

    def static_content(self):
        content = self.backend.data["staticContents"].get(self.query.get("pageType", ""))
        if content is None:
            raise ApiError("S1", "İçerik bulunamadı.")
        return content

    def authorized_services(self, customer_id):
        brand = int(self.number("brandCode"))
        lat, lon = self.number("latitude"), self.number("longitude")
        found = [{"Name": s["Name"], "Phone": s["Phone"], "Latitude": s["Latitude"], "Longitude": s["Longitude"],
                  "DistanceMeter": round(haversine_m(lat, lon, s["Latitude"], s["Longitude"]), 1)}
                 for s in self.backend.data["services"]
                 if len(s["BrandCode"]) == 1 and ord(s["BrandCode"]) == brand]
        return sorted(found, key=lambda s: s["DistanceMeter"])

    def request_assist(self, customer_id):
        lat = self.number("Latitude", self.json.get("Latitude"))
        lon = self.number("Longitude", self.json.get("Longitude"))
        vehicle_id = str(self.json.get("VehicleId", "")).strip()
        if vehicle_id not in {str(v["VehicleId"]) for v in self.backend.customers[customer_id]["Vehicles"]}:
            return {"TaskResultModel": {"TaskResponseResult": 2}}
        if self.backend.open_task(customer_id) is None:  # one open task per customer
            task_id = self.backend.next_task_id
            self.backend.next_task_id += 1
            self.backend.tasks[task_id] = {
                "Id": task_id, "TaskStatus": "10", "HelpType": 0, "Latitude": lat, "Longitude": lon,
                "VehicleOutModel": None, "Company": None,
                "_CustomerId": customer_id, "_VehicleId": int(vehicle_id), "_Closed": False}
        return {"TaskResultModel": {"TaskResponseResult": 1}}

    def active_task(self, customer_id):
        task = self.backend.open_task(customer_id)
        return public_task(task) if task else None

    def update_push_id(self, customer_id):
        print("PUSHID %s %s" % (customer_id, self.query.get("pushId", "")), flush=True)

    def notifications(self, customer_id):
        """The customer's notifications, each icon named in data given as its address here."""
        base = "http://%s/files/" % self.headers.get("Host")
        return [dict(n, IconImageUrl=base + n["IconImageUrl"])
                for n in self.backend.data["notifications"].get(customer_id, [])]

    def survey(self, customer_id):
        return self.backend.data["survey"]

    def post_survey(self, customer_id):
        options = self.json.get("AnswerOptions") or []
        selected = [o.get("Answer") for o in options if isinstance(o, dict) and o.get("IsSelected") == 1]
        if not selected:
            raise ApiError("V2", "Lütfen bir seçim yapınız.")
        print("SURVEY task=%s question=%s answer=%s"
              % (self.json.get("TaskId"), self.json.get("QuestionId"), selected[-1]), flush=True)

    # ---- realtime hub channel ---------------------------------------------------------------
    def write_event(self, message):
        self.wfile.write(("data: " + json.dumps(message, ensure_ascii=False) + "\n\n").encode("utf-8"))
        self.wfile.flush()

    def hub_stream(self):
        backend, customer_id = self.backend, self.query.get("customerId", "")
        connection_id, events = secrets.token_hex(8), queue.Queue()
        with backend.lock:
            backend.streams[connection_id] = (customer_id, events)
            backend.hubs[customer_id] = connection_id  # one connection per customer: the latest
            task = backend.open_task(customer_id)
            if task:
                events.put({"H": HUB, "M": "getinitialtask",
                            "A": [{"ResponseState": 1, "Result": public_task(task)}]})
        try:
            self.send_response(200)
            self.send_header("Content-Type", "text/event-stream; charset=utf-8")
            self.send_header("Cache-Control", "no-cache")
            self.end_headers()
            self.write_event({"C": connection_id})
            while True:
                try:
                    message = events.get(timeout=15)
                except queue.Empty:
                    self.wfile.write(b": keep-alive\n\n")  # also notices a vanished client
                    continue
                if message is None:  # userdisconnect
                    break
                self.write_event(message)
        except OSError:
            pass
        finally:
            with backend.lock:
                backend.streams.pop(connection_id, None)
                if backend.hubs.get(customer_id) == connection_id:
                    del backend.hubs[customer_id]
            self.close_connection = True

    def hub_send(self):
        with self.backend.lock:
            stream = self.backend.streams.get(self.query.get("connectionId", ""))
        if stream is None:
            return self.send_json({"error": "unknown connection"}, 404)
        if str(self.json.get("M", "")).lower() == "userdisconnect":
            stream[1].put(None)
        self.send_json({"ok": True})

    # ---- operator side (called with the lock held; returns (json, status)) ------------------
    def operator(self, verb, name):
        backend = self.backend
        if verb == "GET" and name == "tasks":
            return [self.task_row(t) for t in backend.tasks.values() if not t["_Closed"]], 200
        if verb != "POST" or name not in ("assign", "move", "status"):
            return {"error": "not found"}, 404
        task_id = self.query.get("taskId", "")
        task = backend.tasks.get(int(task_id)) if task_id.isdigit() else None
        if task is None or task["_Closed"]:
            return {"error": "no open task with that taskId"}, 404
        try:
            method, args = getattr(self, "op_" + name)(task)
        except (KeyError, ValueError, IndexError) as e:
            return {"error": "bad parameter: %s" % e}, 400
        delivered = backend.push(task["_CustomerId"], method, args)
        task["_Closed"] = task["TaskStatus"] in CLOSING_STATUSES
        return {"task": self.task_row(task), "closed": task["_Closed"], "delivered": delivered}, 200

    def task_row(self, task):
        row = public_task(task)
        row["CustomerId"], row["VehicleId"] = task["_CustomerId"], task["_VehicleId"]
        row["Connections"] = 1 if task["_CustomerId"] in self.backend.hubs else 0
        return row

    def op_assign(self, task):
        help_type = int(self.query.get("helpType", "2"))
        company_arg = self.query.get("company", "0" if help_type == 2 else "")
        companies, company = self.backend.data["companies"], None
        if company_arg:
            named = [c for c in companies if c["Name"] == company_arg]
            company = dict(named[0] if named else companies[int(company_arg)])
        task.update({"VehicleOutModel": {"Id": task["Id"], "PlateNumber": self.query["plate"]},
                     "HelpType": help_type, "Company": company, "TaskStatus": "20"})
        return "tasktocustomer", [{"ResponseState": 1, "Result": public_task(task)}]

    def op_move(self, task):
        return "vehiclelocationforcustomer", [str(float(self.query["lat"])), str(float(self.query["lon"]))]

    def op_status(self, task):
        task["TaskStatus"] = str(int(self.query["status"]))
        return "taskstatusforcustomer", [task["TaskStatus"]]


def main():
    parser = argparse.ArgumentParser(description="Stand-in backend for the app")
    parser.add_argument("--port", type=int, default=0)
    parser.add_argument("--data", default=os.path.join(HERE, "data.json"))
    options = parser.parse_args()
    with open(options.data, encoding="utf-8") as f:
        Handler.backend = Backend(json.load(f))
    server = ThreadingHTTPServer(("127.0.0.1", options.port), Handler)
    server.daemon_threads = True
    print("Backend listening on http://127.0.0.1:%d/" % server.server_address[1], flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
